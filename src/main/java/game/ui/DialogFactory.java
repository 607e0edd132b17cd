package game.ui;

import app.ui.ActorBuilder;
import app.ui.ScalingGroup;

public class DialogFactory {
    /**
     * Panel is added before button, so the button draws on top of the panel.
     */
    public static ScalingGroup createDialog(String panel, String button) {
        ScalingGroup group = ActorBuilder.newScalingGroup().addPressFeedback().getActor();
        ActorBuilder.ofImagePath(panel).addTo(group);
        ActorBuilder.ofImagePath(button).addTo(group);
        return group;
    }
}
