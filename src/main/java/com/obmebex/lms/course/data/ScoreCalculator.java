/*
 * Turns counts of correct and incorrect answers into a percentage, then maps that percentage to
 * one to three stars.
 */
package com.obmebex.lms.course.data;

public class ScoreCalculator {

    /**
     * 算出正确率
     * @param correct 正确的次数
     * @param incorrect 错误的次数
     */
    public static float calculatePercentage(float correct , float incorrect) {
        float score = 100;
        // Zero mistakes gives 100 even when correct is also 0, which avoids dividing by zero.
        if(incorrect == 0) {
            return score;
        }
        // Example: 3 correct and 1 incorrect give 100 * 3 / 4 = 75.
        score = 100 * correct / (correct + incorrect);
        return score;
    }

    /**
     * 获得星星的数目
     */
    public static int getStars(float score) {
        int stars;
        // Only exactly 100 gives 3 stars; 75 gives 2, and 50 or lower gives 1.
        if (score == 100) {
            stars = 3;
        } else if (score > 50){
            stars = 2;
        } else {
            stars = 1;
        }

        return stars;
    }
}
