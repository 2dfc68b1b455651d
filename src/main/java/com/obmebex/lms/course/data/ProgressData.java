/*
 * Keeps a learner's per-lesson state in four hash maps: integer progress, stage scores grouped by
 * lesson, intro-seen flags, and gift flags. Getters return 0 or false for keys never set, and
 * setters overwrite. UserDataManager loads, migrates and saves this object under ID, and it reads
 * getTotalProgress to report overall progress.
 */
package com.obmebex.lms.course.data;

import com.obmebex.gdx.storage.StorableData;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏进度数据
 */
public class ProgressData implements StorableData {
    /**
     * Storage key used by UserDataManager to save and load this object.
     */
    public static final String ID = "com.obmebex.lms.english.data.progress";

    protected HashMap<String, Integer> gameProgressMap = new HashMap<String, Integer>();
    /**
     * Outer key is the lesson id; the inner map goes from stage id to score.
     */
    protected HashMap<String, HashMap<String, Integer>> lessonPerformanceMap = new HashMap<String, HashMap<String, Integer>>();
    protected HashMap<String, Boolean> introStatusMap = new HashMap<String, Boolean>();
    /**
     * Keys are built as lessonId + "-" + itemName by both gift methods below.
     */
    protected HashMap<String, Boolean> giftStatusMap = new HashMap<String, Boolean>();

    public int getGameProgress(String lessonId) {
        if (gameProgressMap.containsKey(lessonId)) {
            return gameProgressMap.get(lessonId);
        }
        return 0;
    }

    public void setGameProgress(String lessonId, int progress) {
        gameProgressMap.put(lessonId, progress);
    }
    
    public boolean getGiftStatus(String lessonId, String itemName) {
        // Example: lesson "L2" and item "cup" give the key "L2-cup"; setGiftStatus builds the same
        // string, so the two methods must stay in step.
        String key = lessonId + "-" + itemName;
        if (giftStatusMap.containsKey(key)) {
            return giftStatusMap.get(key);
        }
        return false;
    }

    public void setGiftStatus(String lessonId, String itemName, boolean status) {
        String key = lessonId + "-" + itemName;
        giftStatusMap.put(key, status);
    }

    public boolean getIntroStatus(String lessonId) {
        if (introStatusMap.containsKey(lessonId)) {
            return introStatusMap.get(lessonId);
        }
        return false;
    }

    public void setIntroStatus(String lessonId, boolean status) {
        introStatusMap.put(lessonId, status);
    }

    public int getLessonAverage(String lessonId) {
        int average = 0;
        HashMap<String, Integer> performanceMap = lessonPerformanceMap.get(lessonId);
        if (performanceMap != null) {
            int sum = 0;
            for (int score : performanceMap.values()) {
                sum += score;
            }
            // Integer division truncates: scores 80, 90 and 95 sum to 265, and 265 / 3 gives 88. A
            // lesson with no inner map returns 0.
            average = sum / performanceMap.values().size();
        }
        return average;
    }

    public int getStageScore(String lessonId, String stageId) {
        HashMap<String, Integer> performanceMap = lessonPerformanceMap.get(lessonId);
        if (performanceMap != null && performanceMap.containsKey(stageId)) {
            return performanceMap.get(stageId);
        }
        return 0;
    }

    public void setStageScore(String lessonId, String stageId, Integer score) {
        HashMap<String, Integer> performanceMap = lessonPerformanceMap.get(lessonId);
        // The inner map is created on the first score stored for a lesson, so getStageScore and
        // getLessonAverage must treat a missing map as "no scores".
        if (performanceMap == null) {
            performanceMap = new HashMap<String, Integer>();
            lessonPerformanceMap.put(lessonId, performanceMap);
        }

        performanceMap.put(stageId, score);
    }

    /**
     * 获取用户英语课程的总进度
     */
    public float getTotalProgress() {
        int currentProgress = 0;
        for (Map.Entry<String, Integer> element : gameProgressMap.entrySet()) {
            currentProgress += element.getValue();
        }
        // Sums every lesson's progress and divides by 51*51 = 2601, so a total of 1300 gives about
        // 0.5.
        return (float)currentProgress / (51*51);
    }
}
