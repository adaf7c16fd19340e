package cn.org.bjca.wsecx.outter;

/**
 * User and administrator PIN of the medium, and its containers.
 */
public interface WSecXDevicePinInterface {

    int modifyUserPin(String oldUserPin, String newUserPin);

    int modifyAdminPin(String oldAdminPin, String newAdminPin);

    int unLockDevice(String adminPin, String newUserPin);

    int initDevice(String adminPin, String newAdminPin, String newUserPin, int retryNum);

    int deleteContainer(String containerName);
}
