package com.klg.jclass.util;

import java.beans.Beans;

/** Facts about the environment a component runs in. */
public class JCEnvironment {

    /** True while the component is used inside a builder tool. */
    public static boolean isDesignTime() {
        return Beans.isDesignTime();
    }
}
