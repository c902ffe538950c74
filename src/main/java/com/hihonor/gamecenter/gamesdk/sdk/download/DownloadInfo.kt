package com.hihonor.gamecenter.gamesdk.sdk.download

/**
 * One file to download: its URL and the package it belongs to.
 */
class DownloadInfo {
    var url: String = ""
    var packageName: String = ""
}
