/**
 * Thrown when serialized data is invalid.
 */
class InvalidSerializedDataException extends Exception {
    
}
