package kilim;

/**
 * Stand-in for kilim's Pausable: the published kilim jar lacks the Task members this project
 * calls, so kilim is replaced here by plain threads. Methods that may wait declare it.
 */
public class Pausable extends Exception {
    private static final long serialVersionUID = 1L;
}
