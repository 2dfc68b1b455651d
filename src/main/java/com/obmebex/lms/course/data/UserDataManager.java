/*
 * Creates a single shared manager lazily and gives access to ProgressData and SessionData. Each is
 * loaded from GameManagers.storage on first access; if nothing is stored under the current ID, an
 * empty object is filled from JSON kept under older keys. The save methods write the cached
 * objects back, so a getter must run before its matching save. As a ProgressProvider it reports
 * the total from ProgressData.
 */
package com.obmebex.lms.course.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.lib.gdx.core.progress.ProgressProvider;
import com.obmebex.lib.gdx.core.progress.ProgressRegistry;

import java.util.HashMap;

/**
 * 用户数据
 */
public class UserDataManager implements ProgressProvider {

	public static final long VERSION = 1;

	/**
	 * The instance is made on the first call; later calls return the same object.
	 */
	public static UserDataManager getInstance() {
		if (instance == null) {
			instance = new UserDataManager();
		}
		return instance;
	}
	public static UserDataManager instance;

	private ProgressData progressData;
	private SessionData sessionData;

	public ProgressData getProgressData() {
		if (progressData == null) {
			progressData = GameManagers.storage.load(ProgressData.ID, ProgressData.class);
		}

		// Both legacy keys are merged in order into the same new object. Progress keeps the larger
		// value per lesson, but the second key's score table replaces the first one's.
		if (progressData == null) {
			progressData = new ProgressData();
			String oldProgressKey = "data.progress";
			String oldProgressKey2 = "com.obmebex.lms.course.data.progress";
			if (GameManagers.storage.contains(oldProgressKey)) {
				loadLegacyProgressData(oldProgressKey);
			}
			if (GameManagers.storage.contains(oldProgressKey2)) {
				loadLegacyProgressData(oldProgressKey2);
			}
		}
		return progressData;
	}

	/**
	 * Writes the cached object, which is null until getProgressData has run.
	 */
	public void saveProgressData() {
		GameManagers.storage.save(ProgressData.ID, progressData);
	}

	public SessionData getSessionData() {
		if (sessionData == null) {
			sessionData = GameManagers.storage.load(SessionData.ID, SessionData.class);
		}

		// For legacy session data, the stored value is a JSON string whose field "b" holds the
		// letter. Any parse or lookup error is ignored, so the letter stays "a".
		if (sessionData == null) {
			sessionData = new SessionData();
			String oldSessionKey = "data.session";
			String field = "b";
			if (GameManagers.storage.contains(oldSessionKey)) {
				try {
					String json = GameManagers.storage.load(oldSessionKey, String.class);
					JsonReader jsonReader = new JsonReader();
					JsonValue root = jsonReader.parse(json);
					sessionData.setLetter(root.getString(field));
				} catch (Exception e) {
				}
			}
		}
		return sessionData;
	}

	public void saveSessionData() {
		GameManagers.storage.save(SessionData.ID, sessionData);
	}

	@Override
	public float getProgress() {
		return getProgressData().getTotalProgress();
	}

	public void register() {
		// Passes the static field rather than this, so getInstance must have run before this call.
		ProgressRegistry.getInstance().register(instance);
	}

	/**
	 * The legacy value is a JSON string: field "b" holds lesson to progress, and field "c" holds
	 * lesson to an object of stage scores.
	 */
	private void loadLegacyProgressData(String oldProgressKey) {
		String field1 = "b";
		String field2 = "c";
		// Any exception, such as a missing "b" or "c" field, is swallowed, so whatever was merged
		// before the failure stays in progressData.
		try {
			String json = GameManagers.storage.load(oldProgressKey, String.class);
			JsonReader jsonReader = new JsonReader();
			JsonValue root = jsonReader.parse(json);
			String part1 = root.get(field1).toJson(JsonWriter.OutputType.json);
			String part2 = root.get(field2).toJson(JsonWriter.OutputType.json);

			// 搬移进度表
			HashMap<String, Integer> dataMap = new Json().fromJson(HashMap.class, part1);
			// Numbers come back as Float from the untyped read, so this loop converts them to
			// Integer in place. It only replaces values of existing keys, which is allowed while
			// iterating keySet.
			if (dataMap != null) {
				for (String key : dataMap.keySet()) {
					Object valueObj = dataMap.get(key);
					if (valueObj != null && valueObj instanceof Float) {
						dataMap.put(key, ((Float) valueObj).intValue());
					}
				}
				for (String key : dataMap.keySet()) {
					if (dataMap.get(key) != null && dataMap.get(key) instanceof Integer) {
						int dataProgress = dataMap.get(key);
						int progressInProgressData = 0;
						if (progressData.gameProgressMap.containsKey(key) && progressData.gameProgressMap.get(key) instanceof Integer) {
							progressInProgressData = progressData.gameProgressMap.get(key);
						}
						// Keeps the larger value: legacy 12 against an existing 20 leaves 20.
						if (dataProgress > progressInProgressData) {
							progressData.gameProgressMap.put(key, dataProgress);
						}
					}
				}
			}

			// 搬移成绩表
			HashMap<String, Object> scoreMap = new Json().fromJson(HashMap.class, part2);
			if (scoreMap != null) {
				HashMap<String, HashMap<String, Integer>> lessonScores = new HashMap<String, HashMap<String, Integer>>();
				for (String key : scoreMap.keySet()) {
					// Each lesson's value is expected to be a JsonValue; it is written back to
					// JSON text and read again as a stage to score map.
					JsonValue v = (JsonValue) scoreMap.get(key);
					String json2 = v.toJson(JsonWriter.OutputType.json);
					HashMap<String, Integer> stageScores = new Json().fromJson(HashMap.class, json2);
					if (stageScores != null) {
						for (String key2 : stageScores.keySet()) {
							Object valueObj = stageScores.get(key2);
							if (valueObj != null && valueObj instanceof Float) {
								stageScores.put(key2, ((Float) valueObj).intValue());
							}
						}
						lessonScores.put(key, stageScores);
					}
				}
				// Replaces the whole performance table instead of merging lesson by lesson.
				progressData.lessonPerformanceMap = lessonScores;
			}
		} catch (Exception e) {
		}
	}
}
