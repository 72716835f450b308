package com.server.auditor.ssh.client.synchronization.merge.exceptions

/** A bulk held a current-format (v5) field that did not decrypt; nothing of it was merged. */
class FailedToDecryptBulkModel : Exception("A bulk item did not decrypt")

/** A bulk held legacy (v3) fields that did not decrypt; the rest was merged. */
class FailedToDecryptV3BulkModel : Exception("A legacy bulk item did not decrypt")
