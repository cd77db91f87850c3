package com.klg.jclass.swing;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A wizard: shows one JCWizardPage at a time (a CardLayout) and drives the pages from their
 * buttons. Next and Back fire nextBegin/previousBegin, where a listener may refuse the change
 * or name another page; then the page changes and nextComplete/previousComplete are fired.
 * Finish, Cancel and Help fire finished, canceled and help.
 */
public class JCWizard extends JComponent {

    protected CardLayout cards = new CardLayout();
    protected Vector pages = new Vector();
    protected Vector listeners = new Vector();
    protected JCWizardPage current;

    public JCWizard() {
        setLayout(cards);
    }

    /** Adds a page after the pages already added. */
    public Component add(Component comp) {
        if (!(comp instanceof JCWizardPage)) {
            return super.add(comp);
        }
        final JCWizardPage page = (JCWizardPage) comp;
        pages.addElement(page);
        super.add(page, String.valueOf(pages.size() - 1));
        page.getNextButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                next();
            }
        });
        page.getBackButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                previous();
            }
        });
        page.getFinishButton().addActionListener(new Fire(0));
        page.getCancelButton().addActionListener(new Fire(1));
        page.getHelpButton().addActionListener(new Fire(2));
        if (current == null) {
            current = page;
        }
        return page;
    }

    public void addWizardListener(JCWizardListener l) {
        listeners.addElement(l);
    }

    /** Shows the first page; no event is fired. */
    public void first() {
        if (pages.size() > 0) {
            show((JCWizardPage) pages.elementAt(0));
        }
    }

    /** Goes to the next page, as the Next button does. */
    public void next() {
        turn(1);
    }

    /** Goes to the previous page, as the Back button does. */
    public void previous() {
        turn(-1);
    }

    private void turn(int step) {
        if (current == null) {
            return;
        }
        JCWizardEvent e = new JCWizardEvent(this, current);
        fire(step > 0 ? 3 : 4, e);
        if (!e.getAllowChange()) {
            return;
        }
        JCWizardPage page = e.getNewPage();
        if (page == null) {
            int i = pages.indexOf(current) + step;
            if (i < 0 || i >= pages.size()) {
                return;
            }
            page = (JCWizardPage) pages.elementAt(i);
        }
        show(page);
        fire(step > 0 ? 5 : 6, new JCWizardEvent(this, current));
    }

    private void show(JCWizardPage page) {
        current = page;
        cards.show(this, String.valueOf(pages.indexOf(page)));
    }

    private void fire(int kind, JCWizardEvent e) {
        Vector list = (Vector) listeners.clone();
        for (int i = 0; i < list.size(); i++) {
            JCWizardListener l = (JCWizardListener) list.elementAt(i);
            switch (kind) {
                case 0: l.finished(e); break;
                case 1: l.canceled(e); break;
                case 2: l.help(e); break;
                case 3: l.nextBegin(e); break;
                case 4: l.previousBegin(e); break;
                case 5: l.nextComplete(e); break;
                default: l.previousComplete(e); break;
            }
        }
    }

    /** Fires finished, canceled or help for a page button. */
    class Fire implements ActionListener {
        int kind;

        Fire(int kind) {
            this.kind = kind;
        }

        public void actionPerformed(ActionEvent e) {
            fire(kind, new JCWizardEvent(JCWizard.this, current));
        }
    }
}
