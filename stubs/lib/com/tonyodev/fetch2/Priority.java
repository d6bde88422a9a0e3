package com.tonyodev.fetch2;

/** Stand-in for Fetch2's Priority (not served here). */
public enum Priority {
    LOW, NORMAL, HIGH
}
