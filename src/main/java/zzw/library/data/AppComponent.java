/*
 * Dagger singleton component that exposes the one BpService built by AppModule.
 */
package zzw.library.data;

import javax.inject.Singleton;

import dagger.Component;
import zzw.library.http.AppModule;
import zzw.library.http.api.BpService;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    BpService getBpService();
}
