package com.jalrolix.mocha.database.model;

/**
 * A document shared in a group, as the group's document list sends it (one entry of
 * "objects_info"); picked in ChooseDocumentActivity and handed back to the chat as a BaseModel3.
 */
public class DocumentModel extends BaseModel3 {
}
