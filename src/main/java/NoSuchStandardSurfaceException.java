/**
 * Checked exception with no fields or message of its own.
 */
class NoSuchStandardSurfaceException extends Exception {

}
