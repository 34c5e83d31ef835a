/*
 * Uploads the avatar file through UserInfoFragment's uploadRequest, reached through the callback's
 * owner; the path goes both as the file and as the last argument, and replies go to the fragment's
 * handler.
 */
package cn.aldedor.controlView.account;

class UploadAvatarTask implements Runnable {
    final AvatarUploadCallback owner;
    final String avatarPath;

    UploadAvatarTask(AvatarUploadCallback avatarUploadCallback, String avatarPath) {
        this.owner = avatarUploadCallback;
        this.avatarPath = avatarPath;
    }

    @Override
    public void run() {
        this.owner.owner.uploadRequest.uploadStudentImage("1", "", this.avatarPath, this.owner.owner.handler, this.avatarPath);
    }
}
