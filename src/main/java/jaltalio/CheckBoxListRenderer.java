/*
 * Draws each CheckItem row as a check box whose text and colour come from Labels for the wrapped
 * Job. On the Target side, a finished job without an error result is drawn with the Contributor
 * role instead.
 */
package jaltalio;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class CheckBoxListRenderer extends JCheckBox implements ListCellRenderer {
    
    private MergeSide side;

    public CheckBoxListRenderer(MergeSide side) {        
        
        this.side = side;
    }
    
    /**
     * The row's item must be a Job. Selected rows take the list's selection colours. Other rows
     * take the role's foreground colour on white, or on the UI default background under the dark
     * theme. The same check box is returned and reconfigured for every row, so every property it
     * shows must be set on each call.
     */
    public Component renderItem(JList list, CheckItem value, int index, boolean isSelected, boolean cellHasFocus) {

        Job job = (Job)value.item;

        MergeSide role = this.side;

        if(role == MergeSide.Target && ((job.isFinished() && hasNoErrors(job))))
            role = MergeSide.Contributor; // overwrite

        setText(Labels.getText(job, role));
        setSelected(value.checked);
        setOpaque(true);
        
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
        	Color foreground = Labels.getColor(job, role);
            Color background = !DarkTheme.isActive() ? Color.WHITE : UIManager.getColor("JCheckBoxList.background");
            setForeground(foreground);
            setBackground(background);
        }

        return this;
    }

    /**
     * A missing execution or a missing result counts as no error; only an EXECUTED_WITH_ERROR
     * status counts as an error.
     */
    private static boolean hasNoErrors(Job job) {

        JobExecution lastExec = job.getExecution();

        if(lastExec == null)
            return true; // no execution info

        ExecutionResult result = lastExec.getResult();

        if(result == null)
            return true; // no result info

        return result.getStatus() != ExecutionStatus.EXECUTED_WITH_ERROR;
    }

    @Override
    public Component getListCellRendererComponent(
            JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        
        return renderItem(list, (CheckItem)value, index, isSelected, cellHasFocus);
    }
}
