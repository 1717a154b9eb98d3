/*
 * Chooses which VAST video file to play from a list of candidates. selectMediaFile runs the public
 * helpers in sequence. filterMediaFiles drops unsupported MIME types, sortMediaFiles ranks the
 * rest by closeness to the screen's ratio and then by resolution, and deleteMediaFile keeps one
 * file per size. On networks other than Wi-Fi or Ethernet, sizeFilterMediaFiles then narrows the
 * choice to files at least as large as the screen. The network type comes from a
 * NetworkTypeResolver, which the second constructor lets a caller supply.
 */
package net.belvevo.sdk.rewardedad.internal.vast.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.belvevo.sdk.rewardedad.internal.NetworkTypeResolver;
import net.belvevo.sdk.rewardedad.internal.SupportedMime;
import net.belvevo.sdk.rewardedad.internal.vast.models.VastMediaFile;

public class VastMediaFileSelector {
    private NetworkTypeResolver resolver;

    public VastMediaFileSelector() {
        this(new NetworkTypeResolver());
    }

    public VastMediaFileSelector(NetworkTypeResolver resolver) {
        this.resolver = resolver;
    }

    //サポートしてないmimeタイプのムービーのフィルター
    public List<VastMediaFile> filterMediaFiles(List<VastMediaFile> allMediaFiles) {
        List<VastMediaFile> filtered = new ArrayList<>();
        for (VastMediaFile mediaFile : allMediaFiles) {
            //mimeタイプリストに存在しているときに追加する
            if (SupportedMime.getAllTypes().contains(mediaFile.type)) {
                filtered.add(mediaFile);
            }
        }
        return filtered;
    }

    public VastMediaFile selectMediaFile(@NonNull Context context, List<VastMediaFile> allMediaFiles) {
        // At least one file must survive the MIME filter, because both return paths read index 0
        // of the deduplicated list.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //サポートしていないmimeタイプのMediaFileを削除
        final List<VastMediaFile> filteredMediaFiles = filterMediaFiles(allMediaFiles);
        //全てのメディアファイルを画面サイズと相応するのサイズの順量でソート
        final List<VastMediaFile> sortedMediaFiles = sortMediaFiles(filteredMediaFiles, dm.heightPixels, dm.widthPixels);
        // 重複を捨て直したリスト
        List<VastMediaFile> delduplicate = deleteMediaFile(sortedMediaFiles);

        //wifi/有線の時は先頭の物を利用する。それ以外の場合は画面サイズ以上で最も合う比率の物のうち最後の物を選択する
        NetworkTypeResolver.NetworkType networkType = this.resolver.getNetworkType(context);
        // On Wi-Fi or Ethernet the top-ranked file is used: the best ratio match and, among those,
        // the highest resolution.
        if (networkType == NetworkTypeResolver.NetworkType.WIFI || networkType == NetworkTypeResolver.NetworkType.ETHERNET) {
            return delduplicate.get(0);
        }
        //画面サイズ以上のメディアファイルのみのList
        List<VastMediaFile> filteredBySize = sizeFilterMediaFiles(delduplicate, dm.heightPixels, dm.widthPixels);
        // Other networks take the last file that still covers the screen and shares the best
        // aspect ratio, which is the lowest such resolution. If no file covers the screen, the
        // top-ranked file is the fallback.
        if (filteredBySize.size() != 0) {
            VastMediaFile best = filteredBySize.get(0);
            for (VastMediaFile mediaFile : filteredBySize) {
                // The ratio check is exact float equality. On a 1080x1920 screen, kept files
                // 1440x2560 and 1080x1920 share the ratio 0.5625, so best ends as 1080x1920.
                if ((float) mediaFile.width / mediaFile.height == (float) filteredBySize.get(0).width / filteredBySize.get(0).height) {
                    best = mediaFile;
                }
            }
            return best;
        } else {
            return delduplicate.get(0);
        }
    }

    //サイズフィルター
    public List<VastMediaFile> sizeFilterMediaFiles(List<VastMediaFile> allMediaFiles, int screenHeight, int screenWidth) {
        List<VastMediaFile> filtered = new ArrayList<>();
        for (VastMediaFile mediaFile : allMediaFiles) {
            //相応しい幅と高さのムービーのみを残す
            if ((mediaFile.width <= mediaFile.height && screenHeight <= mediaFile.height) ||
                    (mediaFile.height < mediaFile.width && screenWidth <= mediaFile.width)) {
                filtered.add(mediaFile);
            }
        }
        return filtered;
    }

    /**
     * Keeps the first file seen for each width and height pair. Because the input is already
     * sorted, the survivor is the higher-ranked one, for example the one with the preferred MIME
     * type.
     */
    public List<VastMediaFile> deleteMediaFile(List<VastMediaFile> sortedMediaFiles) {
        List<VastMediaFile> deleduplicate = new ArrayList<>();
        for (VastMediaFile mediaFile : sortedMediaFiles) {
            // trueの時同じ幅と高さの動画が存在する状態
            boolean is_duplicate = false;
            for (VastMediaFile check_file : deleduplicate) {
                if (mediaFile.height.equals(check_file.height) && mediaFile.width.equals(check_file.width)) {
                    is_duplicate = true;
                }
            }
            if (!is_duplicate) {
                deleduplicate.add(mediaFile);
            }
        }
        return deleduplicate;
    }

    //ソートメソッド
    public List<VastMediaFile> sortMediaFiles(List<VastMediaFile> allMediaFiles, int screenHeight, int screenWidth) {
        // Sorts a copy, so the caller's list keeps its order.
        final List<VastMediaFile> sorted = new ArrayList<>(allMediaFiles);
        //スクリーンの縦横比率
        final float screenAspectRatio = ((float) screenWidth) / screenHeight;
        Collections.sort(sorted, new Comparator<VastMediaFile>() {
            @Override
            public int compare(VastMediaFile m1, VastMediaFile m2) {
                //る2つのmediaFileの比率の違いを比較する
                if ((float) m1.width / m1.height != (float) m2.width / m2.height) {
                    //スクリーンの比率に最も合うように並べる
                    if (Math.abs(screenAspectRatio - (float) m1.width / m1.height) > Math.abs(screenAspectRatio - (float) m2.width / m2.height)) {
                        return 1;
                    } else {
                        return -1;
                    }
                    //動画の解像度が違う時
                } else if ((float) m1.height * m1.width != (float) m2.height * m2.width) {
                    // 最大の解像度のものを向きにする
                    if ((float) m1.height * m1.width < (float) m2.height * m2.width) {
                        return 1;
                    } else {
                        return -1;
                    }
                    // 両方同じ動画サイズで同じ比率の時
                } else {
                    //SupportedMimeの順番で優先する
                    if (SupportedMime.getAllTypes().indexOf(SupportedMime.fromType(m1.type).mime) > SupportedMime.getAllTypes().indexOf(SupportedMime.fromType(m2.type).mime)) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }
        });

        return sorted;
    }
}
