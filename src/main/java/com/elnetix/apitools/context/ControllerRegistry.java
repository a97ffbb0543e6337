/*
 * Holds the single process-wide map from controller path to controller object and parsed
 * operations. Paths are normalized by stripping one leading and one trailing slash on both write
 * and read, so "/users/" and "users" find the same entry. Entries can be added only until
 * lockRegistry is called; after that pushEntry only logs an error. The TreeMap keeps paths in
 * sorted key order.
 */
package com.elnetix.apitools.context;

import com.elnetix.apitools.model.Operation;

import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ControllerRegistry {
    private static final Logger LOGGER = Logger.getLogger(ControllerRegistry.class.getName());

    private TreeMap<String, Entry> entries = null;

    private ControllerRegistry(){
        this.entries = new TreeMap<>();
    }

    public static ControllerRegistry getInstance(){
        return ControllerRegistry.SingletonHelper.INSTANCE;
    }

    /**
     * Holder-class idiom: INSTANCE is built when the JVM first initializes this class, on the
     * first getInstance call.
     */
    private static class SingletonHelper{
        public static final ControllerRegistry INSTANCE = new ControllerRegistry();
        /**
         * Static, so the lock belongs to the process, and no shown method sets it back to false.
         */
        public static boolean REGISTRY_LOCKED = false;
    }

    public void lockRegistry(){
        SingletonHelper.REGISTRY_LOCKED = true;
    }

    public boolean isLocked(){
        return SingletonHelper.REGISTRY_LOCKED;
    }

    public boolean exists(String path){ return this.entries.containsKey(cleanPath(path));}

    public Entry fetchEntry(String path){
        path = cleanPath(path);
        // Returns null when no entry exists under the normalized path.
        if (exists(path))
            return entries.get(path);
        return null;
    }

    // strips one leading and one trailing slash
    private String cleanPath(String path){
        if (path.startsWith("/"))
            path = path.substring(1);
        if (path.endsWith("/"))
            path = path.substring(0, path.length()-1);
        return path;
    }

    public void pushEntry(String path, Object controller, List<Operation> operations){
        if (this.isLocked()) {
            LOGGER.log(Level.SEVERE, "Fatal Error ! Registry access violation, registry is locked could not modify nor add new entry.");
        } else {
            path = cleanPath(path);
            // An existing path is never replaced; the first registration wins.
            if (!this.exists(path)) {
                // A null controller or operation list is rejected with a SEVERE log and not
                // stored.
                if (controller != null && operations != null) {
                    entries.put(path, new ControllerRegistry.Entry(controller, operations));
                } else {
                    LOGGER.log(Level.SEVERE, "Error ! Operations and Controller can't be null.");
                }
            } else {
                LOGGER.log(Level.INFO, "Entry with identical Path already exists, skipping.");
            }
        }
    }

    /**
     * Non-static inner class, so each Entry is bound to the registry instance that created it.
     */
    public class Entry{
        private Object controller;
        private List<Operation> operations;

        public Entry(){

        }

        public Entry(Object controller, List<Operation> operations) {
            this.controller = controller;
            this.operations = operations;
        }

        public Object getController() {
            return controller;
        }

        public void setController(Object controller) {
            this.controller = controller;
        }

        public List<Operation> getOperations() {
            return operations;
        }

        public void setOperations(List<Operation> operations) {
            this.operations = operations;
        }
    }
}
