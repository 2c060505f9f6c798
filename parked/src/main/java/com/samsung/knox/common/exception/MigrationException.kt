/*
 * Exception raised with a message when a migration step fails.
 */
package com.samsung.knox.common.exception

class MigrationException(message: String) : Exception(message)
