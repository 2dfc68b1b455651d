/*
 * Lists the atlas files to load for the marble-alignment game from the arguments after the first,
 * and picks item images from those atlases. A name ending in _1 shares its base name's atlas and
 * uses the animation's second key frame instead of the first.
 */
package com.obmebex.lms.course.object.align.marble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.CourseAssetInfos;

import java.util.ArrayList;
import java.util.List;

public class ObjectAlignMarbleAsset extends BaseEnglishAsset {
	public ObjectAlignMarbleAsset(JadeGame<?, ?> game) {
		super(game);
	}

	@Override
	public JadeAssetInfo[] getAssetInfos() {
		List<JadeAssetInfo> result = new ArrayList<JadeAssetInfo>();
		
		// The first argument is skipped. Removing a final "_1" makes "name" and "name_1" load one
		// shared atlas file.
		for (int i = 1; i < getGame().getArguments().length; i++) {
			String animName = getGame().getArguments()[i].replaceAll("_1$", "");
			result.add(CourseAssetInfos.atlas(animName + ".txt"));
		}

		return result.toArray(new JadeAssetInfo[result.size()]);
	}

	public TextureRegion getItemRegion(MarbleItemData data) {
		String animName = data.name;
		if (animName.endsWith("_1")) {
			animName = animName.replaceAll("_1$", "");
			Gdx.app.log("ObjectAlignMarbleAsset", "the new name is: " + animName);
		}

		// The atlas file and the animation inside it both use the stripped name.
		TextureRegion[] frames = getAnimation(getDirectory() + "/" + animName + ".txt", animName).getKeyFrames();
		TextureRegion frame;
		// The original name picks the frame: name_1 loads name.txt and returns key frame 1, while
		// a plain name returns frame 0.
		if (data.name.endsWith("_1")) {
			frame = frames[1];
		} else frame = frames[0];

		return frame;
	}
}
