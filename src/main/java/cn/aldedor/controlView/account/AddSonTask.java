/*
 * Sends the bind-student request for AddSonFragment, with the fragment's handler as reply target;
 * type is read from the fragment when run, not when built.
 */
package cn.aldedor.controlView.account;

class AddSonTask implements Runnable {
    final AddSonFragment owner;
    final String number;
    final String name;
    final String code;

    AddSonTask(AddSonFragment owner, String number, String name, String code) {
        this.owner = owner;
        this.number = number;
        this.name = name;
        this.code = code;
    }

    @Override
    public void run() {
        this.owner.addSonRequest.bindStudent(this.owner.type, this.number, this.name, this.code, this.owner.handler, null);
    }
}
