package rege.rege.minecraftmod;

import java.lang.annotation.Documented;

/**
 * Marks a member that needs none of the game's code. With {@link Level#CLOSEDSOURCE} it may name
 * the game's types but calls none of the game's closed-source code.
 */
@Documented
public @interface NoMc {
    Level value() default Level.ALL;
    
    enum Level {
        /** Nothing of the game is used. */
        ALL,
        /** No closed-source code of the game is called. */
        CLOSEDSOURCE
    }
}
