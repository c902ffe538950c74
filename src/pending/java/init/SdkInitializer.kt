package init

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import intercept.AuthIntercept
import intercept.CPUIntercept
import intercept.CloudLoginIntercept
import intercept.ConfigIntercept
import intercept.HonorIdUpdateIntercept
import intercept.LoginIntercept
import intercept.NetworkIntercept
import intercept.PostConfigIntercept
import intercept.PostLoginIntercept
import intercept.PostNetworkIntercept
import intercept.PreLoginIntercept
import intercept.PrivacyIntercept
import intercept.PrivacyIntercept2
import intercept.RealNameIntercept
import intercept.TokenIntercept
import intercept.ToastIntercept
import session.Session

class SdkInitializer {
    /**
     * Steps run in the order added, and each index comes from its position here.
     */
    fun start(session: Session) {
        SDKLog.i("sdkInit","startInitChain")
        val builder = InitChain.Builder()
            .addStep(NetworkIntercept(session))
            .addStep(PostNetworkIntercept(session))
            .addStep(HonorIdUpdateIntercept(session))
            .addStep(CloudLoginIntercept(session))
            .addStep(PreLoginIntercept(session))
            .addStep(LoginIntercept(session))
            .addStep(PostLoginIntercept(session))
            .addStep(TokenIntercept(session))
            .addStep(PrivacyIntercept(session))
            .addStep(CPUIntercept(session))
            .addStep(ConfigIntercept(session))
            .addStep(PostConfigIntercept(session))
            .addStep(PrivacyIntercept2(session))
            .addStep(RealNameIntercept(session))
            .addStep(ToastIntercept(session))
            .addStep(AuthIntercept(session))
        val sdkChain = builder.build()
        // Starts the chain before the session is given the step list. Any step that runs
        // synchronously within start therefore runs before setInterceptors has been called.
        sdkChain.start(session)
        session.setInterceptors(sdkChain.steps)
    }
}
