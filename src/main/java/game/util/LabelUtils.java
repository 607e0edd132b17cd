/*
 * A frame-delta cap and floating text labels that rise and then remove themselves.
 */
package game.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.screen2.AppContext;
import app.ui.ActorBuilder;

public class LabelUtils {

	static public float getClampedDelta() {
		// Caps the delta at 1/30 s, so a 0.2 s hitch counts as about 0.033 s.
		return Math.min(Gdx.graphics.getDeltaTime(), 1f / 30);
	}
	public interface Callback<T> {
		void accept(T input);
	}

	static public void addLabel(String text) {
		addLabelTo(text, AppContext.getInstance().getOverlayLayer());
	}
	static public void addLabelTo(String text, Group parent) {
		// The label starts at the parent's origin, rises 400 units over 2 seconds, then removes
		// itself from the stage.
		ActorBuilder.ofNamedLabel(text, "font_obelix")
				.addTo(parent)
				.setPosition(0, 0)
				.setFontScale(1.2f)
				.setEnabled(false)
				.addAction(Actions.sequence(
						Actions.moveBy(0, 400, 2),
						Actions.removeActor()
				));
	}
}
