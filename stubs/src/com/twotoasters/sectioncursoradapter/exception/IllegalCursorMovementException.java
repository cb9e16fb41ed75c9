// Stand-in for SectionCursorAdapter 2's exception (not served by Maven): thrown when code that
// must leave a cursor's position alone moves it.
package com.twotoasters.sectioncursoradapter.exception;

public class IllegalCursorMovementException extends RuntimeException {

    public IllegalCursorMovementException(String message) {
        super(message);
    }
}
