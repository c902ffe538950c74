/*
 * Shows a full-screen ad whose content is a WebView hosted inside Compose, with a close countdown,
 * back-press handling and full-screen mode. createWebViewFactory returns a function that wraps a
 * WebView in a ComposeView with a countdown close button and a bottom layer. The two Activity
 * screens place that view through AndroidView. Both screens share one MutableStateFlow<Boolean>
 * gate: it starts true only for a zero delay, the countdown sets a Compose copy to true, and that
 * value is written back to the flow. Back presses and close clicks call onClose only once the flow
 * is true.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.moloco.sdk.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdCloseCountdown
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdOverlay
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.FullscreenEffect
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.adCloseLayer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.defaultAdCloseButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastComposeRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.CountdownTimer
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.AdEvents.ButtonEvent.ButtonRenderResult
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Runs onAllowed only when the flow currently holds true; a request made while it is false is
 * dropped, not queued.
 */
private fun MutableStateFlow<Boolean>.closeIfAllowed(onAllowed: () -> Unit) {
    if (this.value) {
        onAllowed()
    }
}

/**
 * Same gate as closeIfAllowed, used by the static screen.
 */
private fun MutableStateFlow<Boolean>.dismissIfAllowed(onAllowed: () -> Unit) {
    if (value) {
        onAllowed()
    }
}

/**
 * adCloseCountdownButton is a composable that yields the button slot, so it is invoked inside
 * setContent rather than here. The returned lambda passes its onClose straight through, so any
 * gating must already be in the callback the caller supplies.
 */
fun createWebViewFactory(
    backgroundColor: Color = Color.Black,
    adCloseCountdownButton: @Composable () -> (@Composable BoxScope.(
        closeDelay: Int,
        canClose: Boolean,
        mute: Boolean,
        onClose: () -> Unit,
        onButtonRendered: (ButtonRenderResult) -> Unit,
    ) -> Unit) = { defaultAdCloseButton() },
): (
    Context,
    WebView,
    Int,
    MutableStateFlow<Boolean>,
    (ButtonRenderResult) -> Unit,
    () -> Unit,
    AdConfig?,
    Dp,
) -> View = { context: Context, webView: WebView, closeDelay: Int, canClose: MutableStateFlow<Boolean>, onButtonRendered: (ButtonRenderResult) -> Unit, onClose: () -> Unit, adConfig: AdConfig?, padding: Dp ->
    ComposeView(context).apply {
        id = R.id.moloco_fullscreen_ad_view_id
        setContent {
            // Seeded once from the flow's value at first composition; after that only this state
            // feeds the flow, not the reverse.
            val canCloseState = remember { mutableStateOf(canClose.value) }
            // Keeps the flow used by the close handlers in step with the composable state.
            LaunchedEffect(canCloseState.value) {
                canClose.value = canCloseState.value
            }
            // The close button slot comes from calling adCloseCountdownButton within composition,
            // which is what lets it be a composable.
            AdWebViewRenderDisplay(
                view = webView,
                closeDelay = closeDelay,
                canClose = canCloseState,
                onButtonRendered = onButtonRendered,
                onClose = onClose,
                backgroundColor = backgroundColor,
                closeButton = adCloseCountdownButton(),
                adConfig = adConfig,
                padding = padding,
            )
        }
    }
}

/**
 * Inset applied around the bottom-start close layer in both screens.
 */
internal val DefaultPadding: Dp = 12.dp

@Composable
fun Activity.MraidAdWebViewScreen(
    adViewModel: AdViewModel,
    webView: WebView,
    closeDelay: Int,
    onButtonRendered: (ButtonRenderResult) -> Unit,
    onClose: () -> Unit,
    adWebViewRenderer: (
        context: Context,
        webView: WebView,
        closeDelay: Int,
        canClose: MutableStateFlow<Boolean>,
        onButtonRendered: (ButtonRenderResult) -> Unit,
        onClose: () -> Unit,
        adConfig: AdConfig?,
        padding: Dp,
    ) -> View,
    adConfig: AdConfig?,
    adCloseButton: (@Composable BoxScope.(
        closeDelay: Int,
        unmute: Boolean,
        canClose: Boolean,
        onCloseAd: () -> Unit,
        onButtonRendered: (ButtonRenderResult) -> Unit,
    ) -> Unit)?,
    adCloseCountdown: (@Composable BoxScope.(
        closeDelay: Int,
        canClose: Boolean,
        mute: Boolean,
        onClose: () -> Unit,
        onButtonRendered: (ButtonRenderResult) -> Unit,
    ) -> Unit)?,
) {
    // Children draw in declaration order, so AdOverlay sits above whatever the Crossfade shows.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(color = Color.Black),
        contentAlignment = Alignment.TopStart,
    ) {
        // Keyed on closeDelay, so a changed delay creates a fresh gate; for example, a delay of 5
        // starts it false, while a delay of 0 starts it true and allows closing at once.
        val canClose = remember(closeDelay) { MutableStateFlow(closeDelay == 0) }
        // Collecting the view model's flow recomposes this screen on each ad state change.
        val adState by adViewModel.adStateFlow().collectAsState()
        // Closed and Loading states draw nothing, a VAST state renders through
        // VastComposeRenderer, and only the WebView state embeds the renderer's view.
        Crossfade(targetState = adState) { state ->
            when (state) {
                is AdViewModel.AdState.ClosedState -> {}
                is AdViewModel.AdState.LoadingState -> {}
                is AdViewModel.AdState.VastState -> VastComposeRenderer(state.vastAd, null, null, Modifier.fillMaxSize())
                is AdViewModel.AdState.WebViewState ->
                    AndroidView(
                        factory = { context ->
                            adWebViewRenderer(
                                context,
                                webView,
                                closeDelay,
                                canClose,
                                onButtonRendered,
                                {
                                    // The renderer's close action goes through the same gate as
                                    // the back button, so an early click does nothing.
                                    canClose.closeIfAllowed(onClose)
                                },
                                adConfig,
                                DefaultPadding,
                            )
                        },
                    )
                // A null state, or any other state, shows only the black background.
                null -> {}
                else -> {}
            }
        }
        // Receives the current ad state together with the countdown and close-button slots, so its
        // controls follow the same state the Crossfade shows.
        AdOverlay(
            adViewModel = adViewModel,
            adState = adState,
            adCloseCountdown = adCloseCountdown,
            adCloseButton = adCloseButton,
        )

        // The press is intercepted even while closing is blocked, so back is swallowed until the
        // gate opens.
        BackHandler {
            canClose.closeIfAllowed(onClose)
        }

        // Applied with this Activity as the receiver of the screen.
        FullscreenEffect(this@MraidAdWebViewScreen)
    }
}

@Composable
fun Activity.StaticAdWebViewScreen(
    webView: WebView,
    closeDelay: Int,
    onButtonRendered: (ButtonRenderResult) -> Unit,
    onClose: () -> Unit,
    adWebViewRenderer: (
        context: Context,
        webView: WebView,
        closeDelay: Int,
        canClose: MutableStateFlow<Boolean>,
        onButtonRendered: (ButtonRenderResult) -> Unit,
        onClose: () -> Unit,
        adConfig: AdConfig?,
        padding: Dp,
    ) -> View,
    adConfig: AdConfig?,
) {
    // Full screen
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(color = Color.Black),
        contentAlignment = Alignment.TopStart,
    ) {
        // Same delay-keyed gate as the MRAID screen: it is true from the start only for a zero
        // delay.
        val canClose = remember(closeDelay) { MutableStateFlow(closeDelay == 0) }
        // The factory runs when the view is first created, so the arguments captured then are the
        // ones the view keeps.
        AndroidView(
            factory = { context ->
                adWebViewRenderer(
                    context,
                    webView,
                    closeDelay,
                    canClose,
                    onButtonRendered,
                    {
                        canClose.dismissIfAllowed(onClose)
                    },
                    adConfig,
                    DefaultPadding,
                )
            },
        )

        BackHandler {
            canClose.dismissIfAllowed(onClose)
        }

        FullscreenEffect(this@StaticAdWebViewScreen)
    }
}

@Composable
private fun AdWebViewRenderDisplay(
    view: WebView,
    closeDelay: Int,
    canClose: MutableState<Boolean>,
    onButtonRendered: (ButtonRenderResult) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Black,
    closeButton: (@Composable BoxScope.(
        closeDelay: Int,
        unmute: Boolean,
        canClose: Boolean,
        onSkip: () -> Unit,
        onButtonRendered: (ButtonRenderResult) -> Unit,
    ) -> Unit)? = defaultAdCloseButton(),
    adConfig: AdConfig?,
    padding: Dp,
) {
    // The caller's modifier is extended with full size and the given background colour.
    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(color = backgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {
        // The ad content fills the box, and the close controls below are layered over it.
        AdWebView(
            webView = view,
            modifier = Modifier.fillMaxSize(),
            adConfig = adConfig,
        )
        // With no close button there is no countdown, so in this composable nothing sets canClose
        // to true.
        if (closeButton != null) {
            // A negative delay is clamped to 0 before toUInt, which would otherwise wrap it to a
            // very large value; for example, -3 becomes a 0-second countdown. The timer is kept
            // across recompositions and rebuilt only when the delay changes.
            val countdown = remember(closeDelay) { CountdownTimer(closeDelay.coerceAtLeast(0).toUInt()) }
            // Reading the state value here makes the skip option recompose when the countdown
            // opens the gate.
            val showSkipOption = canClose.value
            // The lambda is remembered per state object so the same instance is passed each
            // recomposition. Setting true here triggers the LaunchedEffect in the factory, which
            // pushes the value into the flow.
            val onEndCardEnabled = remember(canClose) { { canClose.value = true } }
            AdCloseCountdown(
                countdown = countdown,
                showCountdown = true,
                enableSkipOption = showSkipOption,
                onEndCardEnabled = onEndCardEnabled,
                onCloseAd = onClose,
                onButtonRendered = onButtonRendered,
                adCloseButton = closeButton,
            )
        }
        // adCloseLayer returns a function that is then applied to onButtonRendered; its layer is
        // pinned to the bottom-start corner with the given padding.
        adCloseLayer(
            Modifier.align(Alignment.BottomStart).padding(padding),
        )(onButtonRendered)
    }
}
