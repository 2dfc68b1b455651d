/*
 * Extends the shared asset class with English-course assets: it installs a file resolver for the
 * asset loader, queues the course UI atlas and spine skeletons in load, and builds voice file
 * paths for letters and instructions. The resolver and getAssetFileType both depend on
 * CoreConfig.assetRootPath, which switches lookups between a configured absolute root and default
 * storage. getBaseAssets resolves a fixed list of shared and English assets once and caches it in
 * the assets field.
 */
package com.obmebex.lms.course;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.obmebex.gdx.animation.SpineData;
import com.obmebex.gdx.assets.AssetLoaderConfig;
import com.obmebex.gdx.audio.AudioFile;
import com.obmebex.gdx.jade.AssetResolver;
import com.obmebex.gdx.jade.JadeAssetFactory;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.ResolvedAsset;
import com.obmebex.gdx.lang.WordUtils;
import com.obmebex.gdx.locale.Language;
import com.obmebex.lib.gdx.core.CoreConfig;
import com.obmebex.lib.gdx.core.rad.RadAsset;

public class BaseEnglishAsset extends RadAsset {

    /**
     * Cache for getBaseAssets; null until the first call.
     */
    private ResolvedAsset[] assets;

    static {
        // 自定义文件资源路径
        AssetLoaderConfig.setFileHandleResolver(new FileHandleResolver() {
            @Override
            public FileHandle resolve(String fileName) {
                // The resolver is installed in a static block, so it is set when this class is
                // first loaded. With an empty root, names are taken relative to external storage;
                // otherwise they are joined to the root with exactly one slash, so roots /data/res
                // and /data/res/ both turn a.png into /data/res/a.png.
                if (CoreConfig.assetRootPath.isEmpty()) {
                    return Gdx.files.external(fileName);
                } else {
                    return Gdx.files.absolute(CoreConfig.assetRootPath + (CoreConfig.assetRootPath.endsWith("/") ? "" : "/") + fileName);
                }
            }
        });
    }

    /**
     * Local when no root path is set, External when one is; the one-argument constructor uses this
     * as its file type.
     */
    public static Files.FileType getAssetFileType() {
        return CoreConfig.assetRootPath.isEmpty() ? Files.FileType.Local : Files.FileType.External;
    }

    public BaseEnglishAsset(JadeGame<?, ?> game, Files.FileType fileType) {
        super(game, fileType);
    }

    public BaseEnglishAsset(JadeGame<?, ?> game) {
        this(game, getAssetFileType());
    }

    @Override
    public void load() {
        super.load();
        // Queued after super.load, using the inherited uiPath and spinePath, so these are added to
        // whatever the parent already queued.
        assetManager.load(uiPath + "/static.txt", TextureAtlas.class);
        assetManager.load(spinePath + "/hint.skel", SpineData.class);
        assetManager.load(spinePath + "/cloud.skel", SpineData.class);
    }

    public ResolvedAsset[] getBaseAssets() {
        // Built only on the first call; later calls return the same array.
        if (assets == null) {
            JadeAssetInfo[] baseAssets = {
                    JadeAssetFactory.spine("//shared/spine/cloud.skel"),
                    JadeAssetFactory.font("//shared/font/century_gothic.ttf"),
                    JadeAssetFactory.font("//shared/font/source_sans_pro_regular.ttf"),
                    JadeAssetFactory.atlas("//core/ui/base/locale.txt"),
                    JadeAssetFactory.sound("//core/effect/button_1.mp3"),
                    JadeAssetFactory.sound("//core/effect/click_1.mp3"),
                    JadeAssetFactory.atlas("//english/ui/base/static.txt"),
                    JadeAssetFactory.spine("//english/spine/hint.skel"),
                    JadeAssetFactory.spine("//english/spine/flying_star.skel")
            };
            assets = new AssetResolver(getGame()).resolve(baseAssets);
        }
        return assets;
    }

    @Override
    public JadeAssetInfo[] getAssetInfos() {
        return super.getAssetInfos();
    }

    /**
     * 根据单个字母获取英文Phonics声音
     *
     * @param word 字母
     * @return 语音文件
     */
    public AudioFile getPhonics(String word) {
        String letter = WordUtils.getLetter(word);
        // When WordUtils.getLetter yields null, no path is built and null is returned, so callers
        // must check for null.
        return letter != null ? getSound(voicePath + "/phonics/" + letter + ".ogg") : null;
    }

    /**
     * 根据单个字母获取英文Phonics重复声音
     *
     * @param word 字母
     * @return 语音文件
     */
    public AudioFile getRepeatedPhonics(String word) {
        String letter = WordUtils.getLetter(word);
        // The letter is repeated three times in the file name, so letter b maps to phonics/bbb.ogg
        // under voicePath.
        return letter != null ? getSound(voicePath + "/phonics/" + letter + letter + letter + ".ogg") : null;
    }

    /**
     * 根据单个字母获取英文Phonics重复搞笑声音
     *
     * @param word 字母
     * @return 语音文件
     */
    public AudioFile getFunnyPhonics(String word) {
        String letter = WordUtils.getLetter(word);
        return letter != null ? getSound(voicePath + "/phonics/funny_" + letter + ".ogg") : null;
    }

    /**
     * 获取指导语音
     *
     * @param name 指导语名字
     * @return 语音文件
     */
    public AudioFile getInstruction(String name) {
        return getSound(voicePath + "/instruction/" + name + ".ogg");
    }

    /**
     * 根据语言获取指导语音
     *
     * @param name 指导语音名称
     * @return 语音文件
     */
    public AudioFile getLocalizedInstruction(String name) {
        // Tries the locale-prefixed voice first, for example zh_i_hello when the locale prints as
        // zh, and falls back to the plain name when that file does not exist; the fallback is
        // returned without its own existence check.
        AudioFile audio = getVoice(Language.getLocale() + "_" + name);
        if (!audio.exists()) {
            audio = getVoice(name);
        }

        return audio;
    }
}
