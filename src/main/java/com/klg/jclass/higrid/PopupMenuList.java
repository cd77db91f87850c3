/*
 * Builds the grid's popup menu from two fixed tables of codes. getPopupMenuList expands the tables
 * into a flat Vector of PopupMenuItem, turning each number into a command string through the popup
 * menu and into a label through LocaleBundle. setMenu then clears the JPopupMenu and rebuilds it
 * from that list, nesting JMenu submenus and wiring each leaf item to the stored ActionListener.
 * Mode 1 appends the second table's entries to the first.
 */
package com.klg.jclass.higrid;

import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

class PopupMenuList implements java.io.Serializable {

  static final long serialVersionUID = 3328579489424610079L;

  /**
   * The top popup plus two nested submenu levels, indexed 0 to 2; deeper submenu entries are
   * clamped to index 2.
   */
  static final int MAX_MENU_LEVELS = 3;
  static final int MAX_MENU_LEVELS_INDEX = MAX_MENU_LEVELS - 1;

  private JPopupMenu popupMenu;
  private ActionListener listener;

  PopupMenuList(JPopupMenu popupMenu, ActionListener listener) {
    this.popupMenu = popupMenu;
    this.listener = listener;
  }

  /**
   * Mode 1 reads array1 and then array2, and any other mode reads array1 only. POPUP_MENU and
   * POPUP_MENUITEM only switch whether the numbers after them become submenu headers or leaf
   * items; end and separator codes are emitted directly.
   */
  public Vector getPopupMenuList(int mode) {
    // numbers other than the PopupMenuItem codes are command indexes for EditPopupMenu.getCommand
    int[] array1 = {
      PopupMenuItem.POPUP_MENU, 0,
        PopupMenuItem.POPUP_END_OF_MENUITEMS,
      PopupMenuItem.POPUP_MENU, 1,
        PopupMenuItem.POPUP_END_OF_MENUITEMS,
      PopupMenuItem.POPUP_MENU, 2,
        PopupMenuItem.POPUP_MENUITEM, 3, 4,
        PopupMenuItem.POPUP_END_OF_MENUITEMS,
      PopupMenuItem.POPUP_MENU, 5,
        PopupMenuItem.POPUP_MENUITEM, 6, 7, 8,
        PopupMenuItem.POPUP_END_OF_MENUITEMS,
      PopupMenuItem.POPUP_MENU, 9,
        PopupMenuItem.POPUP_MENUITEM, 10, 11, 12, 13, 14, 15,
        PopupMenuItem.POPUP_END_OF_MENUITEMS,
      PopupMenuItem.POPUP_MENU, 16,
        PopupMenuItem.POPUP_MENUITEM, 17, 18, 19,
        PopupMenuItem.POPUP_END_OF_MENUITEMS,
      PopupMenuItem.POPUP_MENU, 20,
        PopupMenuItem.POPUP_MENUITEM, 21, 22, 23, 24,
        PopupMenuItem.POPUP_END_OF_MENUITEMS,
      PopupMenuItem.POPUP_SEPARATOR,
      PopupMenuItem.POPUP_MENU, 37,
        PopupMenuItem.POPUP_MENUITEM, 38, 39, 40,
        PopupMenuItem.POPUP_END_OF_MENUITEMS,
      PopupMenuItem.POPUP_MENU, 41,
        PopupMenuItem.POPUP_MENUITEM, 42, 43, 44,
        PopupMenuItem.POPUP_END_OF_MENUITEMS
    };

    int[] array2 = {
      PopupMenuItem.POPUP_SEPARATOR,
      PopupMenuItem.POPUP_MENU, 25,
        PopupMenuItem.POPUP_MENUITEM, 26, 27, 28, 29,
        PopupMenuItem.POPUP_END_OF_MENUITEMS,
      PopupMenuItem.POPUP_MENU, 30,
        PopupMenuItem.POPUP_MENUITEM, 31, 32, 33, 34,
        PopupMenuItem.POPUP_END_OF_MENUITEMS,
      PopupMenuItem.POPUP_MENUITEM, 35, 36,
      PopupMenuItem.POPUP_MENU, 45,
        PopupMenuItem.POPUP_MENUITEM, 46, 47, 48,
        PopupMenuItem.POPUP_END_OF_MENUITEMS
    };

    // Starts as POPUP_MENU, so a number before any type code would become a submenu header.
    Vector popupMenuItemVector = new Vector();
    int nextLevelItemState = PopupMenuItem.POPUP_MENU;
    // One combined length lets a single loop index both tables, switching to array2 once i passes
    // array1's end.
    int lastElement = array1.length;

    if (mode == 1) {
      lastElement += array2.length;
    }
    for (int i = 0; i < lastElement; i++) {
      int menuItemIndexCode;
      if (i < array1.length) {
        menuItemIndexCode = array1[i];
      }
      else {
        menuItemIndexCode = array2[i - array1.length];
      }
      switch (menuItemIndexCode) {
        case PopupMenuItem.POPUP_MENU:
          {
            nextLevelItemState = PopupMenuItem.POPUP_MENU;
            break;
          }
        case PopupMenuItem.POPUP_MENUITEM:
          {
            nextLevelItemState = PopupMenuItem.POPUP_MENUITEM;
            break;
          }
        case PopupMenuItem.POPUP_END_OF_MENUITEMS:
          {
            popupMenuItemVector.addElement(new PopupMenuItem(PopupMenuItem.POPUP_END_OF_MENUITEMS, null, null, true, true));
            break;
          }
        case PopupMenuItem.POPUP_SEPARATOR:
          {
            popupMenuItemVector.addElement(new PopupMenuItem());
            break;
          }
        default:
          {
            // popupMenu must be an EditPopupMenu or this cast throws; a number whose command comes
            // back null is dropped.
            String actionValue = ( (EditPopupMenu) popupMenu).getCommand(menuItemIndexCode);
            if (actionValue != null) {
              // Example: POPUP_MENU, 2, POPUP_MENUITEM, 3, 4, END gives a submenu entry for
              // command 2, leaf entries for 3 and 4, then an end entry.
              int menuItemTypeToAdd = (nextLevelItemState == PopupMenuItem.POPUP_MENU) ? PopupMenuItem.POPUP_MENU : PopupMenuItem.POPUP_MENUITEM;
              popupMenuItemVector.addElement(new PopupMenuItem(menuItemTypeToAdd, actionValue, LocaleBundle.string(actionValue), true, true));
            }
            break;
          }
      }
    }

    // A trailing end entry after the table; setMenu clamps the level at 0, so it has no effect
    // when the levels already balance.
    popupMenuItemVector.addElement(new PopupMenuItem(PopupMenuItem.POPUP_END_OF_MENUITEMS, null, null, true, true));

    return popupMenuItemVector;
  }

  /**
   * Rebuilds the Swing menu from scratch each call, clearing the popup first. currentPopupMenu is
   * a stack of the popup menu open at each level, and popupVisible marks whether each level was
   * shown, so items under a hidden submenu are skipped.
   */
  protected void setMenu(int mode) {
    Vector popupMenuList = getPopupMenuList(mode);
    JPopupMenu[] currentPopupMenu = new JPopupMenu[MAX_MENU_LEVELS];
    boolean[] popupVisible = new boolean[MAX_MENU_LEVELS];
    int currentLevel = 0;

    popupMenu.removeAll();
    popupMenu.removeNotify();
    currentPopupMenu[currentLevel] = popupMenu;
    popupVisible[currentLevel] = true;

    Enumeration itemEnum = popupMenuList.elements();
    while (itemEnum.hasMoreElements()) {
      PopupMenuItem pmi = (PopupMenuItem) itemEnum.nextElement();

      if (pmi == null) {
        continue;
      }

      switch (pmi.getType()) {
        case PopupMenuItem.POPUP_MENU:
          {
            // The new submenu goes into the popup of the level above, and its own popup becomes
            // where later items go until an end entry. A hidden submenu still moves the level up,
            // so the end entry that closes it stays balanced.
            int previousLevel = currentLevel;
            currentLevel++;
            currentLevel = Math.min(MAX_MENU_LEVELS_INDEX, currentLevel);
            popupVisible[currentLevel] = pmi.isVisible();
            if (popupVisible[currentLevel]) {
              JMenu submenu = new JMenu(pmi.getLabel());
              if (submenu != null) {
                submenu.setActionCommand(pmi.getCommand());
                if (!pmi.isEnabled()) {
                  submenu.setEnabled(false);
                }
                currentPopupMenu[previousLevel].add(submenu);
                currentPopupMenu[currentLevel] = submenu.getPopupMenu();
              }
              else {
                popupVisible[currentLevel] = false;
              }
            }
            break;
          }
        case PopupMenuItem.POPUP_MENUITEM:
          {
            // A leaf needs both its own flag and its level's flag, so hiding a submenu hides
            // everything inside it.
            if (popupVisible[currentLevel] && pmi.isVisible()) {
              JMenuItem menuItem = new JMenuItem(pmi.getLabel());
              if (menuItem != null) {
                menuItem.setActionCommand(pmi.getCommand());
                // Only leaf items get the listener; submenu headers get just an action command.
                menuItem.addActionListener(listener);
                if (!pmi.isEnabled()) {
                  menuItem.setEnabled(false);
                }
                currentPopupMenu[currentLevel].add(menuItem);
              }
            }
            break;
          }
        case PopupMenuItem.POPUP_END_OF_MENUITEMS:
          {
            // Each end entry drops one level, clamped at 0. In array2, items 35 and 36 follow the
            // end entry of submenu 30, so they land in the top-level popup.
            currentLevel--;
            currentLevel = Math.max(0, currentLevel);
            break;
          }
        case PopupMenuItem.POPUP_SEPARATOR:
          {
            // Separators go into the current level's popup without checking popupVisible; array1's
            // separator, coming after submenu 20's end entry, lands in the top popup.
            currentPopupMenu[currentLevel].add(new JSeparator());
            break;
          }
      }
    }

  }

}
