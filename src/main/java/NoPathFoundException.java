/**
 * Unchecked, so findPath callers need not declare it when no route exists.
 */
class NoPathFoundException extends RuntimeException {
	
}
