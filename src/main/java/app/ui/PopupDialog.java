package app.ui;

import d.c.a.a0.a.Action;
import d.c.a.a0.a.Actor;
import d.c.a.a0.a.Group;
import d.c.a.a0.a.Touchable;
import d.c.a.a0.a.j.Actions;
import d.c.a.a0.a.k.Image;
import d.c.a.x.Color;

import app.screen2.AppContext;
import ui.popup.visibility.Visibility;
import ui.popup.visibility.VisibilityNotifier;
import game.util.ActorUtils;
import game.shared.ActionPresets;

/**
 * Popup whose children go into an inner root group, with the content image added underneath it
 * first.
 */
public class PopupDialog extends ScalingGroup {
	public Group parent;
	public VisibilityNotifier visibilityNotifier = new VisibilityNotifier();
	public Group root;
	public Image content;
	public PopupDialog(Group parent) {
		this.parent = parent;
		// The content must exist before root is added so root draws above it.
		buildContent();
		this.root = ActorBuilder.newScalingGroup().getActor();
		super.addActor(root);
		// Subclasses may add actors here because root is already set.
		onInit();
	}
	public static Image createTable() {
		Image image = new Image(ActorUtils.getBlankRegion());
		image.w(Color.e);
		image.s().M = .8f;
		image.Y0(0, 0, 1);
		return image;
	}
	public PopupDialog() {
		this(AppContext.getInstance().getScreenStack());
	}

	public final void buildContent() {
		content = ActorBuilder.of(createTable()).setTransform(true).alignCenterHorizontal().setPosition(0, 0).getActor();
		super.addActor(content);
	}
	public void onInit() {};
	public void onDismissed() {};
	public Action getShowAction() {
		return ActionPresets.fadeIn();
	}
	public Action getHideAction() {
		return ActionPresets.delayThenRemove();
	}
	private void closeWindow() {
		L0();
	}

	/**
	 * Listeners hear HIDE before the closing actions start; touch is disabled so the popup ignores
	 * input while it closes.
	 */
	public void hideDialog() {
		visibilityNotifier.notifyVisibility(Visibility.HIDE);
		content.h1(false);
		f1(Touchable.disabled);
		// closeWindow runs only after the action from getShowAction finishes.
		root.U(Actions.G(getShowAction(), Actions.y(() -> closeWindow())));
	}

	/**
	 * Listeners hear SHOW before the popup is added to parent.
	 */
	public void showDialog() {
		visibilityNotifier.notifyVisibility(Visibility.SHOW);
		Y();
		content.h1(true);
		parent.addActor(this);
		f1(Touchable.enabled);
		root.Y();
		root.U(getHideAction());
		// A tiny nonzero value instead of zero, applied after the actions are queued.
		T(1e-5f);
		onShown();
	}
	public void onShown() {};
	// Children go into the inner root group
	@Override
	public void addActor(Actor actor) {
		root.addActor(actor);
	}
}
