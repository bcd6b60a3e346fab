/*
 * Looks up a wrapper plugin class by name at run time and calls initialize or earlyInitialize on a
 * fresh instance from its no-argument constructor; any failure, including a missing class, is
 * printed to standard error and swallowed, so startup continues.
 */
package org.valvodor.bind.system.init;

public class PluginsLauncherList {

    public static void initialize(){
        final String className = "org.valvodor.bind.wrapper.WebViewInitializer";
        try {
            Class<?> pluginClass = Class.forName(className);
            pluginClass.getMethod("initialize").invoke(pluginClass.newInstance());
        } catch (Exception e) {
            System.err.println("Plugin not initialized: " + className + "\n    " + e.toString() );
        }

    }

    public static void earlyInitialize(Object main){
        final String className = "org.valvodor.bind.wrapper.WebViewInitializer";
        try {
            Class<?> pluginClass = Class.forName(className);
            // Only a public method taking exactly one Object parameter matches this lookup.
            pluginClass.getMethod("earlyInitialize", Object.class).invoke(pluginClass.newInstance(), main);
        } catch (Exception e) {
            System.err.println("Plugin not initialized: " + className + "\n    " + e.toString() );
        }

    }

}
