/*
 * A Boolean callback that ignores its argument, for callers needing a do-nothing handler.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

internal val noOpBooleanAction: (Boolean) -> Unit = { }
