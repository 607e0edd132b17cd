/*
 * A full-screen popup layer with two direct children: a dimming backdrop image, then an inner root
 * group that receives every child added later. showDialog notifies listeners, attaches this group
 * to parent, turns input on and starts the show action on root. hideDialog notifies listeners,
 * hides the backdrop, turns input off, and removes the group from its parent only once root's hide
 * action has finished. Subclasses hook in through onInit and onShown.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

import app.screen2.AppContext;
import ui.popup.visibility.Visibility;
import ui.popup.visibility.VisibilityNotifier;
import game.util.ActorUtils;
import game.shared.ActionPresets;

public class PopupDialog extends ScalingGroup {
	public Group parent;
	public VisibilityNotifier visibilityNotifier = new VisibilityNotifier();
	public Group root;
	public Image content;
	public PopupDialog(Group parent) {
		this.parent = parent;
		// buildContent calls super.addActor, so the backdrop sits directly in this group beneath
		// root and is not touched by the show and hide actions that run on root.
		buildContent();
		this.root = ActorBuilder.newScalingGroup().getActor();
		super.addActor(root);
		// onInit runs after root is attached, so children a subclass adds here land in root
		// through the addActor override.
		onInit();
	}
	public static Image createBackdrop() {
		Image image = new Image(ActorUtils.getBlankRegion());
		image.setColor(Color.BLACK);
		// An alpha of 0.8 on black dims whatever is drawn behind the popup.
		image.getColor().a = .8f;
		image.setPosition(0, 0, Align.center);
		return image;
	}
	public PopupDialog() {
		this(AppContext.getInstance().getScreenStack());
	}

	public final void buildContent() {
		content = ActorBuilder.of(createBackdrop()).setVisible(true).fillStage().setPosition(0, 0).getActor();
		super.addActor(content);
	}
	public void onInit() {};
	public void onDismissed() {};
	public Action getHideAction() {
		return ActionPresets.fadeOut();
	}
	public Action getShowAction() {
		return ActionPresets.fadeIn();
	}
	private void closeWindow() {
		remove();
	}

	public void hideDialog() {
		visibilityNotifier.notifyVisibility(Visibility.HIDE);
		content.setVisible(false);
		// Input is turned off at once, so the popup cannot be clicked while it fades out.
		setTouchable(Touchable.disabled);
		// closeWindow runs only after the action from getHideAction finishes.
		root.addAction(Actions.sequence(getHideAction(), Actions.run(() -> closeWindow())));
	}

	public void showDialog() {
		visibilityNotifier.notifyVisibility(Visibility.SHOW);
		clearActions();
		content.setVisible(true);
		parent.addActor(this);
		setTouchable(Touchable.enabled);
		// Clearing root also drops any pending hide sequence, so a closeWindow from an earlier
		// hideDialog cannot remove the popup after it has been shown again.
		root.clearActions();
		root.addAction(getShowAction());
		// A tiny act step applies the first step of the show action right away, so the first frame
		// drawn already reflects it.
		act(1e-5f);
		onShown();
	}
	public void onShown() {};
	// Children go into the inner root group
	@Override
	public void addActor(Actor actor) {
		// Children added after construction go into root, so the show and hide actions on root
		// apply to them as well.
		root.addActor(actor);
	}
}
