package game.ui;

import app.ui.ActorBuilder;
import app.ui.ScalingGroup;

public class DialogFactory {
    /**
     * Background is added before icon, so the icon draws on top of the background.
     */
    public static ScalingGroup createIconButton(String background, String icon) {
        ScalingGroup group = ActorBuilder.newScalingGroup().addPressFeedback().getActor();
        ActorBuilder.ofImagePath(background).addTo(group);
        ActorBuilder.ofImagePath(icon).addTo(group);
        return group;
    }
}
