/*
 * Static helpers that build JadeAssetInfo descriptors for images, spine files and voice clips from
 * item names and paths. Each descriptor gets a fresh random UUID as its id, a type tag (IMAGE,
 * SPINE or MUSIC) and a path, so building the same path twice yields two descriptors with
 * different ids. The list helpers loop over their input and call the single create methods.
 */
package com.obmebex.lms.course;

import com.obmebex.gdx.jade.JadeAssetFactory;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.lang.WordUtils;
import com.obmebex.lms.course.word.WordLookup;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CourseAssetInfos extends JadeAssetFactory {

    public static String jsonExtension = "json";

    public static String spineExtension = "skel";

    private static String englishVoiceDir = "/voice/en";

    private static String instructionVoiceDir = "/voice/instruction";



    /**
     * Returns an array of the same length and order as items; each entry's path is prefix + Name +
     * .png.
     */
    public static JadeAssetInfo[] getImageAssets(JadeItemInfo[] items, String prefix) {
        JadeAssetInfo[] regions = new JadeAssetInfo[items.length];

        for(int i=0; i<regions.length; i++){
            regions[i] = createImageAsset(items[i], prefix);
        }

        return regions;
    }


    public static List<JadeAssetInfo> getSpineAssets(JadeItemInfo[] items, String extension) {
        // Same as the prefixed form with an empty prefix, so an item named hint with extension
        // skel gives hint.skel.
        return getSpineAssetsWithPrefix(items, "", extension);
    }

    public static List<JadeAssetInfo> getSpineAssetsWithPrefix(JadeItemInfo[] items, String prefix, String extension) {
        List<JadeAssetInfo> list = new ArrayList<JadeAssetInfo>();
        for (int i = 0; i < items.length; i++) {
            list.add(createSpineAsset(prefix, items[i], extension));
        }

        return list;
    }

    public static List<JadeAssetInfo> getFailInstructionAssets() {
        List<JadeAssetInfo> list = new ArrayList<JadeAssetInfo>();
        String[] failVoices = {"no_no", "uhn_uhn_uhn", "try_again"};
        for (int i = 0; i < failVoices.length; i++) {
            list.add(createInstructionMusicAsset(failVoices[i]));
        }

        return list;
    }

    /**
     * Numbers run from 1 to max, so max 3 gives clips 1, 2 and 3; max 0 or less gives an empty
     * list.
     */
    public static List<JadeAssetInfo> getNumberVoiceAssets(int max) {
        List<JadeAssetInfo> list = new ArrayList<JadeAssetInfo>();
        for (int i = 0; i < max; i++) {
            String number = String.valueOf(i + 1);
            list.add(createWordMusicAsset(number));
        }

        return list;
    }

    public static List<JadeAssetInfo> getWordVoiceAssets(String wordName) {
        List<JadeAssetInfo> list = new ArrayList<JadeAssetInfo>();
        list.add(createWordMusicAsset(wordName));
        // Adds the word's own clip and a second clip for whatever WordLookup returns for it.
        list.add(createWordMusicAsset(WordLookup.getInstance().lookup(wordName)));

        return list;
    }

    public static JadeAssetInfo createSpineAsset(String prefix, JadeItemInfo item, String extension) {
        return new JadeAssetInfo(UUID.randomUUID().toString(), "SPINE", prefix + item.Name + "." + extension);
    }

    public static JadeAssetInfo createImageAsset(JadeItemInfo item, String prefix) {
        return new JadeAssetInfo(UUID.randomUUID().toString(), "IMAGE", prefix  + item.Name + ".png");
    }

    public static JadeAssetInfo createWordMusicAsset(String wordName) {
        // The word is normalized by WordUtils and then lowercased, so a name that normalizes to
        // Apple maps to /voice/en/apple.mp3.
        return new JadeAssetInfo(UUID.randomUUID().toString(), "MUSIC", englishVoiceDir + "/" + WordUtils.normalize(wordName).toLowerCase() + ".mp3");
    }

    public static JadeAssetInfo createInstructionMusicAsset(String instructionName) {
        // Instruction names are used unchanged, so try_again becomes
        // /voice/instruction/try_again.mp3.
        return new JadeAssetInfo(UUID.randomUUID().toString(), "MUSIC", instructionVoiceDir + "/" + instructionName + ".mp3");
    }
}
