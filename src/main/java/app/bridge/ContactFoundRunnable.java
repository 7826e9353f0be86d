package app.bridge;

import org.mozilla.javascript.Function;

import java.util.List;
import java.util.Map;

class ContactFoundRunnable implements Runnable {
    final ContactsHelper contacts;
    final Function success;
    final List<Map<String, Object>> result;

    ContactFoundRunnable(ContactsHelper contacts, Function success, List<Map<String, Object>> result) {
        this.contacts = contacts;
        this.success = success;
        this.result = result;
    }

    @Override
    public void run() {
        Object[] list = new Object[result.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = contacts.toContact(result.get(i));
        }
        contacts.call(success, contacts.host.getPageListener().newArray(contacts.host, list));
    }
}
