/*
 * Holds one entry of a flat popup menu description: a type code with a command, a label and
 * visible and enabled flags. Submenu entries open a level, end-of-items entries close one, and
 * item and separator entries fill the current level. Null command or label becomes an empty string
 * in the constructor and in each setter, so the getters never return null.
 */
package com.klg.jclass.higrid;

class PopupMenuItem implements java.io.Serializable {

  static final long serialVersionUID = 3221770226077431939L;

  /**
   * Codes 1000 to 1003 lie above the command indexes 0 to 48 used in PopupMenuList's tables, so
   * both kinds of value can share one int array.
   */
  public static final int POPUP_MENU = 1000;
  public static final int POPUP_MENUITEM = 1001;
  public static final int POPUP_END_OF_MENUITEMS = 1002;
  public static final int POPUP_SEPARATOR = 1003;


  private int type;
  private String command;
  private String label;
  private boolean visible;
  private boolean enabled;

  /**
   * Gives a visible, enabled separator with empty command and label.
   */
  public PopupMenuItem() {
    this(POPUP_SEPARATOR, "", "", true, true);
  }

  public PopupMenuItem(int menuItemType, String command, String label, boolean visible, boolean enabled) {

    this.type = menuItemType;

    if (command == null) {
      command = new String("");
    }
    // The constructor stores new String copies, while the setters keep the reference they are
    // given.
    this.command = new String(command);

    if (label == null) {
      label = new String("");
    }
    this.label = new String(label);

    this.visible = visible;
    this.enabled = enabled;
  }

  public String getCommand() {
    return command;
  }

  public String getLabel() {
    return label;
  }

  public int getType() {
    return type;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setCommand(String command) {
    if (command == null) {
      command = new String("");
    }
    this.command = command;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setLabel(String label) {
    if (label == null) {
      label = new String("");
    }
    this.label = label;
  }

  /**
   * Any int is accepted; setMenu's switch has no default case, so an unknown type adds nothing to
   * the menu.
   */
  public void setType(int type) {
    this.type = type;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

}
