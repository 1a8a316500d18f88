// Stand-in for the WeChat client (a sign-in service): installed through Robolectric's package manager, it answers the
// app's OpenSDK sign-in request as WeChat does, with a one-time code that StandInServer's wx-login exchanges.
package standin;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class WeChatClient {
    private static final String PACKAGE = "com.tencent.mm";
    private final String openid = UUID.randomUUID().toString().replace("-", "");
    private final StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs WeChat, signed in as one WeChat user, whose sign-in codes [server] can exchange. */
    public WeChatClient(StandInServer server) {
        this.server = server;
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Takes the sign-in request that the app sent to WeChat and answers it: the user allows it or denies it. */
    public void answer(boolean allow) {
        Intent request = shadowOf(app).getNextStartedActivity();
        if (request == null || !PACKAGE.equals(request.getComponent().getPackageName()))
            throw new IllegalStateException("no request for WeChat: " + request);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = new SendAuth.Req(request.getExtras()).state;
        if (allow) {
            resp.code = UUID.randomUUID().toString().replace("-", "");
            server.wxIssued(resp.code, openid);
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = request.getStringExtra("_mmessage_content").replace("sendreq", "sendresp");
        args.bundle = bundle;
        args.launchMode = 0;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
    }
}
