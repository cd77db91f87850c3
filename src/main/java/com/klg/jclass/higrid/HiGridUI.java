package com.klg.jclass.higrid;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;

/**
 * The HiGridUI class loads up the UI specific resources for the HiGrid.
 * It initializes Cell Style elements based on the Plaf, as well as the Plaf
 * specific background.
 */
public class HiGridUI extends ComponentUI {

    /**
     * Creates the HiGridUI for the component.
     */

    public static ComponentUI createUI(JComponent c) {
        return new HiGridUI();
    }

    /**
     * The installDefaults method sets the cell styles and the background.
     */
    protected void installDefaults(JComponent c) {
	HiGrid grid = (HiGrid)c;

        UIManager.getLookAndFeel().getName();
	Color background = grid.getBackground();

	// Only a missing background or one supplied by the UI is replaced, so a color set by the
	// application survives a look-and-feel change.
	if (background == null || background instanceof ColorUIResource) {
            grid.setBackground(new ColorUIResource(
                           UIManager.getColor("Panel.background")));
	}

	// New default styles on every install replace any styles set earlier.
	grid.setHeaderCellStyle( new DefaultHeaderCellStyle() );
	grid.setRecordCellStyle( new DefaultRecordCellStyle() );
	grid.setFooterCellStyle( new DefaultFooterCellStyle() );
	grid.setBeforeDetailsCellStyle( new DefaultBeforeDetailsCellStyle() );
	grid.setAfterDetailsCellStyle( new DefaultAfterDetailsCellStyle() );

	// let the format tree pick up the new Plaf
	grid.getFormatTree().resetPlaf();
    }

    /**
     * Installs the Plaf dependant properties on the instance of the HiGrid.
     */
    public void installUI(JComponent c) {
        c.setOpaque(true);
        // Colors and font come from the Table defaults. installDefaults then replaces that
        // background with Panel.background, because it is still a UI resource.
        LookAndFeel.installColorsAndFont(c, "Table.background",
                                         "Table.foreground", "Table.font");
        installDefaults(c);
    }

    /**
     * The uninstallUI method does nothing.
     */
    public void uninstallUI(JComponent c) {
    }
}
