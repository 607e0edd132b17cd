/*
 * On each onInit, a group placed at (0, -530) stacks three sung images, and a wrapper 150 above
 * holds two nong sung images, the later one drawn over the first.
 */
package game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

import app.ui.ActorBuilder;
import app.ui.PopupDialog;

public class SungScreen extends PopupDialog {
    @Override
    public void onInit() {
        super.onInit();
        Group group = ActorBuilder.newScalingGroup().addTo(this).setPosition(0, -530).getActor();

        ActorBuilder.ofImagePath("be sung_2").addTo(group);
        ActorBuilder.ofImagePath("be sung_1").addTo(group).translateY(55);
        // toBack moves this image to the group's first child, so it draws behind the others.
        ActorBuilder.ofImagePath("than sung").addTo(group).consume(actor -> actor.toBack()).translateY(86);

        Group wrapper = ActorBuilder.newScalingGroup().addTo(group).translateY(150).getActor();
        ActorBuilder.ofImagePath("nong sung sau").addTo(wrapper).translateY(15);
        ActorBuilder.ofImagePath("nong sung truoc").addTo(wrapper);
    }
}
