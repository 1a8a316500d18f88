/*
 * Sends a Retrofit GET to a full caller-supplied URL and parses the response into
 * RequestLoginBean.
 */
package zzw.library.http.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

import zzw.library.bean.RequestLoginBean;

public interface OtherService {
    @GET
    Observable<RequestLoginBean> requestToWx(@Url String url);
}
