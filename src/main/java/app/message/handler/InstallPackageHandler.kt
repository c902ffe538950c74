package app.message.handler

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.InstallPackageBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.handler.RequestHandler
import com.hihonor.gamecenter.gamesdk.sdk.update.UpdateClientManager

/**
 * client_install_package_normal: installs a downloaded APK.
 */
class InstallPackageHandler : RequestHandler {
    override fun handle(request: Request): Response {
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        val bean = request.message.body.getParcelable<Parcelable>("msg_body_data") as? InstallPackageBean
            ?: return Response(request, ApiException.generateApiException(ApiException.ARGUMENTS_INVALID, "no body"))
        UpdateClientManager.installPackage(bean.filePath, bean.isHonorService)
        return Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("client_install_package_normal"))
    }
}
