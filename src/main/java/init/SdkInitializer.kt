/*
 * Assembles the SDK init chain in a fixed order and starts it on the given session. Each
 * interceptor gets its index from its addStep position, and the chain only advances when a step
 * calls back. So the order here is the order in which the steps run. GIntercept appears twice, as
 * separate instances at indexes 6 and 11.
 */
package init

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import intercept.AuthIntercept
import intercept.CIntercept
import intercept.CPUIntercept
import intercept.CloudLoginIntercept
import intercept.ConfigIntercept
import intercept.GIntercept
import intercept.HonorIdUpdateIntercept
import intercept.LoginIntercept
import intercept.NIntercept
import intercept.NetworkIntercept
import intercept.PrivacyIntercept
import intercept.PrivacyIntercept2
import intercept.RealNameIntercept
import intercept.TokenIntercept
import intercept.ToastIntercept
import session.Session

class SdkInitializer {
    fun start(session: Session) {
        SDKLog.i("sdkInit","startInitChain")
        // Sixteen steps get indexes 0 to 15. The base proceed writes that index to
        // session.errorCode, so the value there shows the last step that ran it.
        val builder = InitChain.Builder()
            .addStep(NetworkIntercept(session))
            .addStep(NIntercept(session))
            .addStep(HonorIdUpdateIntercept(session))
            .addStep(CloudLoginIntercept(session))
            .addStep(CIntercept(session))
            .addStep(LoginIntercept(session))
            .addStep(GIntercept(session))
            .addStep(TokenIntercept(session))
            .addStep(PrivacyIntercept(session))
            .addStep(CPUIntercept(session))
            .addStep(ConfigIntercept(session))
            .addStep(GIntercept(session))
            .addStep(PrivacyIntercept2(session))
            .addStep(RealNameIntercept(session))
            .addStep(ToastIntercept(session))
            .addStep(AuthIntercept(session))
        val sdkChain = builder.build()
        // The session gets the step list first, so AccountReceiver finds the running step.
        session.initInterceptors = sdkChain.steps
        sdkChain.start(session)
    }
}
