package com.klg.jclass.util.swing;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * An HTML help browser: the contents page on the left, the topic page on the right. A link
 * followed in either page opens in the topic page.
 */
public class JCHelpPane extends JComponent implements HyperlinkListener {

    protected JEditorPane contents = new JEditorPane();
    protected JEditorPane view = new JEditorPane();

    /**
     * @param listener told of every link event as well, may be null
     */
    public JCHelpPane(URL contentsPage, URL viewPage, HyperlinkListener listener) {
        setLayout(new BorderLayout());
        contents.setEditable(false);
        view.setEditable(false);
        contents.addHyperlinkListener(this);
        view.addHyperlinkListener(this);
        if (listener != null) {
            contents.addHyperlinkListener(listener);
            view.addHyperlinkListener(listener);
        }
        show(contents, contentsPage);
        setViewPage(viewPage);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                          new JScrollPane(contents), new JScrollPane(view));
        split.setDividerLocation(180);
        add(split, BorderLayout.CENTER);
    }

    public void setViewPage(URL page) {
        show(view, page);
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            setViewPage(e.getURL());
        }
    }

    protected void show(JEditorPane pane, URL page) {
        if (page == null) {
            return;
        }
        try {
            pane.setPage(page);
        } catch (IOException e) {
            pane.setContentType("text/html");
            pane.setText("<html><body>" + page + " : " + e.getMessage() + "</body></html>");
        }
    }
}
