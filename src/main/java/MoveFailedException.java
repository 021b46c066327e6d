/**
 * Checked exception with no fields or message of its own.
 */
class MoveFailedException extends Exception {

}
