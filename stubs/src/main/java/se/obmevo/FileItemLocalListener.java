package se.obmevo;

/*
 * Replaces the maker's core library (se.obmevo.common.core) for this project:
 * marks a user of the local copy of a file item.
 */

import java.util.EventListener;

public interface FileItemLocalListener extends EventListener
{
}
