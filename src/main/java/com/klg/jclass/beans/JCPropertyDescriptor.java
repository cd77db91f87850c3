package com.klg.jclass.beans;

/**
 * A bean property named in a BeanInfo with the class name of its property editor (null or "" for
 * none).
 */
public class JCPropertyDescriptor {

    protected String name, editorClassName;

    public JCPropertyDescriptor(String name, String editorClassName) {
        this.name = name;
        this.editorClassName = editorClassName;
    }

    public String getName() {
        return name;
    }

    public String getEditorClassName() {
        return editorClassName;
    }
}
