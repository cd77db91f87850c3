package com.klg.jclass.higrid.customizer;

import java.util.Vector;

/**
 * What a ChooserDialog asks of the page that opens it: its title, the names to choose from,
 * and where to report the chosen index.
 */
public interface ChooserDialogParent {
    public String getTitle();

    public Vector getChoiceList();

    public void choiceSelected(int index);
}
