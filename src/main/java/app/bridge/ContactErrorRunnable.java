package app.bridge;

import org.mozilla.javascript.Function;

class ContactErrorRunnable implements Runnable {
    final ContactsHelper contacts;
    final Function error;
    final Exception e;

    ContactErrorRunnable(ContactsHelper contacts, Function error, Exception e) {
        this.contacts = contacts;
        this.error = error;
        this.e = e;
    }

    @Override
    public void run() {
        contacts.call(error, e.getMessage());
    }
}
