package com.lanvevio.imageai.videoplayer;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.lanvevio.imageai.R;

import java.io.File;
import java.io.IOException;

import archive.ZipArchive;
import base.BaseActivity;
import datasource.DataSourceProvider;
import errors.ZipArchiveException;
import media.PlaybackItem;
import model.VideoInfo;
import playback.PlaybackSource;
import playback.ProgressiveSource;
import resolver.MediaUrlResolver;
import result.MediaUrlInfo;
import subtitles.SubtitleInfo;
import subtitles.ZipDownloadTask;

@SuppressLint("SetTextI18n")
public class PlayerActivity extends BaseActivity {

    public final PlaybackSource buildMediaSource(VideoInfo mediaInfo) {

        // The chosen URL is also stored on the activity as a side effect.
        videoUrl = mediaInfo.url;

        Uri uri = Uri.parse(videoUrl);
        DataSourceProvider dataSourceFactory =
                new DataSourceProvider(this, getString(R.string.user_agent));
        // The mimeType must be non-null, because switching on a null String throws
        // NullPointerException. Any type not listed falls back to a progressive source.
        switch (mediaInfo.mimeType) {
            case MimeTypes.APPLICATION_M3U8:
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(PlaybackItem.fromUri(uri));
            case MimeTypes.APPLICATION_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory),
                        new DataSourceProvider(this, null, dataSourceFactory))
                        .createMediaSource(PlaybackItem.fromUri(uri));
            case MimeTypes.APPLICATION_MPD:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataSourceFactory),
                        new DataSourceProvider(this, null, dataSourceFactory))
                        .createMediaSource(PlaybackItem.fromUri(uri));
            default:
                return new ProgressiveSource.Factory(dataSourceFactory)
                        .createSource(PlaybackItem.fromUri(uri));
        }
    }

    public final void setupPlayerView() {

        MediaUrlInfo mediaURLInfo = MediaUrlResolver.resolve(this, text1, thumbnailUrl, text4, text5);

        // Player types are matched ignoring case, and a missing or unknown type leaves the view
        // unchanged.
        if (mediaURLInfo == null || mediaURLInfo.getPlayerType() == null) return;
        if (mediaURLInfo.getPlayerType().equalsIgnoreCase("exoplayer")) {
            initPlayerView();
            startPlayback(mediaURLInfo.getUrl(), null, null, mediaURLInfo);
        } else if (mediaURLInfo.getPlayerType().equalsIgnoreCase("webview")) {
            setupWebPlayer();
            initPlayerView();
            // Cookies are enabled before loadUrl so the page can keep its session cookies.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieSyncManager.getInstance().startSync();
            webView.loadUrl(mediaURLInfo.getUrl());
        }
    }

    public void clearWebContent() {
        webView.loadUrl("about:blank");
    }

    public final void addSubtitle(SubtitleInfo addSubs) {
        String zipName = getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()) + "/subs.zip";
        File zipFile = new File(zipName);
        // A leftover archive is removed first so the callback does not read an older download at
        // the same path.
        if (zipFile.exists()) {
            zipFile.delete();
        }
        ZipDownloadTask zipDownloaderTask = new ZipDownloadTask(zipName,
                downloadedFile -> openSubtitleFile(addSubs, downloadedFile));
        zipDownloaderTask.execute(addSubs.getZipDownloadLink());
        Toast.makeText(this, "Adding " + addSubs.getLanguageName() + " Subtitle...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns null when the folder is unavailable, the name is rejected or extraction throws.
     */
    public final String extractSubtitleFile(File zipFile, SubtitleInfo addSubs) {
        String subFilePath = null;
        try {
            File subFileFolder = getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath());
            if (subFileFolder != null) {
                // The entry name is checked before extraction so the written file cannot land
                // outside the subtitle folder.
                if (!isInsideFolder(subFileFolder, addSubs.getSubFileName())) {
                    return null;
                }

                //Initiate the Zip file
                ZipArchive zFile = new ZipArchive(zipFile, null);
                zFile.extractEntry(addSubs.getSubFileName(), subFileFolder.getAbsolutePath());
                subFilePath = new File(subFileFolder, addSubs.getSubFileName()).getAbsolutePath();
            }
        } catch (ZipArchiveException e) {
            e.printStackTrace();
        }
        return subFilePath;
    }

    /**
     * Both paths are canonicalised so ".." segments and symlinks are resolved before comparing. A
     * null name, or one that resolves to the folder itself, is rejected.
     */
    private static boolean isInsideFolder(File folder, String name) {
        if (name == null) {
            return false;
        }
        try {
            String folderPath = folder.getCanonicalPath();
            String targetPath = new File(folder, name).getCanonicalPath();
            // The trailing separator keeps a sibling that shares the prefix, such as "files2" next
            // to "files", from counting as inside.
            return targetPath.startsWith(folderPath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
