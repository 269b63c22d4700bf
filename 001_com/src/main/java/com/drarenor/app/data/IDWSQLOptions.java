package com.drarenor.app.data;

/**
 * Options handed to the DAO's select and update calls. No member is read yet.
 */
public interface IDWSQLOptions {
}
