/*
 * Callback interface with a single no-argument method, hybernate, for implementers.
 */
package gr.fenrezo.eclass.utils;

public interface HybernateListener {

    void hybernate();

}
