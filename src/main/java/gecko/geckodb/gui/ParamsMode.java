package gecko.geckodb.gui;

/**
 * This internal enum keeps track of the current state of the Steinmetz dialog.
 */
enum ParamsMode {
        /**
         * NEW and MODIFY are the edit modes with unlocked fields. VIEW shows a stored record
         * read-only, and EMPTY means none is stored.
         */
        NEW,
        MODIFY,
        VIEW,
        EMPTY;
}
