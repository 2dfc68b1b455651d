package com.obmebex.lms.course.word;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.obmebex.gdx.assets.AssetLoaderConfig;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.lms.course.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The course's word table ({@code <course>/word/word.json}): each row is a word with its plural
 * form and the item that pictures it.
 */
public class WordLookup {

    private static final int PLURAL = 0;
    private static final int ITEM = 1;

    private static WordLookup instance;

    private Map<String, String[]> words;

    public static WordLookup getInstance() {
        if (instance == null) {
            instance = new WordLookup();
        }
        return instance;
    }

    private String attribute(String word, int index) {
        if (words == null) {
            words = new HashMap<>();
            FileHandle table = AssetLoaderConfig.resolve(AppConfig.courseId + "/word/word.json");
            if (table.exists()) {
                for (JadeItemInfo row : new Json().fromJson(JadeItemInfo[].class, table)) {
                    words.put(row.Name, row.Attributes);
                }
            }
        }
        String[] attributes = words.get(word);
        return attributes != null && attributes.length > index && !attributes[index].isEmpty() ? attributes[index] : word;
    }

    /** The plural form of a word; a word the table lacks stands for itself. */
    public String lookup(String word) {
        return attribute(word, PLURAL);
    }

    public String getPlural(String word) {
        return lookup(word);
    }

    /** The item whose picture shows a word. */
    public String getItemName(String word) {
        return attribute(word, ITEM);
    }
}
