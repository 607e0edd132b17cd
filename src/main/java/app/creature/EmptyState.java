/*
 * Skill with no behaviour that CloudCounter treats as a free cell.
 */
package app.creature;

public class EmptyState extends BaseSkill{
    @Override
    public boolean isActive() {
        return true;
    }

}
